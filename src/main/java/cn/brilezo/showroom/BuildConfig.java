package cn.brilezo.showroom;

public final class BuildConfig {
  public static final String APPLICATION_ID = "cn.brilezo.showroom";

  public static final String BUILD_TYPE = "release";

  public static final String PABLO_APP_API_BASE_URL = "https://api.showroom-host.example/";

  public static final String PABLO_CONTENT_BASE_URL = "https://static.showroom-host.example/pablo/app-content/2026-08-04-v1";

  public static final String PABLO_FACTORY_LIVE_SESSION_URL = "https://api.showroom-host.example/app/v1/pablo/factory-live/session";

  public static final String PABLO_RAG_ENDPOINT_URL = "https://api.showroom-host.example/app/v1/pablo/knowledge/answers";

  public static final String PABLO_UPDATE_MANIFEST_URL = "https://static.showroom-host.example/pablo/android/update/release/latest.json";

  public static final int VERSION_CODE = 33;

  public static final String VERSION_NAME = "2.12.1";

  public static final boolean DEBUG = false;
}
