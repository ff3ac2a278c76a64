/*
 * A Runnable holding a string and an XYUserInfo. UserStatusCallback and UserStatusTypeToken both
 * take a UserInfoTask in their constructors; run passes this task with id 60 to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYUserInfo;

public class UserInfoTask implements Runnable {
    final String text;
    final XYUserInfo info;

    UserInfoTask(final XYLoginCenter center, final String text, final XYUserInfo info) {
        this.text = text;
        this.info = info;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 60, 1767578221688L});
    }
}
