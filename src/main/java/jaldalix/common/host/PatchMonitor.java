package jaldalix.common.host;

/**
 * Watches the patches being applied, e.g. to report them.
 */
public interface PatchMonitor {

    /**
     * patch is the patch's file name, name_version.patch.
     */
    void onPatchResult(String patch, boolean success);
}
