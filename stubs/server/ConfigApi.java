// Stand-in for the app's backend: /api/v2/get_app_config, the four mode settings from the seed.
package server;

import org.json.JSONObject;

import static server.BackendServer.invalid;
import static server.BackendServer.ok;

final class ConfigApi {
    private final Store store;

    private ConfigApi(Store store) {
        this.store = store;
    }

    static void register(BackendServer s) {
        ConfigApi api = new ConfigApi(s.store);
        s.route("/api/v2/get_app_config", api::appConfig);
    }

    /** data = [{config_id "1".."4", config_value "<int>"}] (1 exercise, 2 exam, 3 note sync, 4 error mode). */
    JSONObject appConfig(Request r) {
        if (store.session(r) == null) return invalid();
        return ok(store.array("app_config"));
    }
}
