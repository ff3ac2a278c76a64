package jaldalix.common.host;

/**
 * The remote patch configuration.
 */
public class PatchConfig {
    /**
     * The URL the patch list is fetched from (Frankie.setConfigUrl); nothing is fetched while null.
     */
    public static volatile String configUrl;
}
