/*
 * Calls fetchCarousel(3, true) on a new CarouselManager each run and keeps no state between runs.
 */
package app.task;

import app.model2.CarouselManager;

public final class CacheWarmupTask implements Runnable {

    @Override
    public final void run() {
        CarouselManager carouselManager = new CarouselManager();
        carouselManager.fetchCarousel(3, true);
    }
}
