// Stand-in for the Taobao hot-fix SDK: told when a new patch has been loaded.
package com.taobao.hotfix;

public interface NewPatchListener {
    void handlePatch(int patchVersion);
}
