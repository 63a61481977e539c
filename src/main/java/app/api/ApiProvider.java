/*
 * Holds one process-wide ApiProvider, created when the holder class loads, which lazily builds a
 * HomeApiModel on first getApi call.
 */
package app.api;

import app.api.remote.HomeApi;
import app.api.remote.HomeApiModel;

public class ApiProvider {

    public static class SingletonHolder{
		public static ApiProvider instance = new ApiProvider();
	}
	
	public static ApiProvider getInstance() {
		return SingletonHolder.instance;
	}


	public HomeApi api;

	public HomeApi getApi() {
		if (api == null) {
			api = new HomeApiModel(null);
		}
		return api;
	}
}
