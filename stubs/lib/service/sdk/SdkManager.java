package lib.service.sdk;

/** Stand-in for the start of the third-party SDKs: it starts none, it only notes that it ran. */
public class SdkManager {
    private static SdkManager instance;
    public boolean initialized;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }
}
