// Stand-in for Mob SMSSDK's EventHandler (not served by the registry): receives the outcome of an SMS request.
package cn.smssdk;

public class EventHandler {
    // event 2: code requested, 3: code submitted; result -1: done
    public void afterEvent(int event, int result, Object data) {
    }
}
