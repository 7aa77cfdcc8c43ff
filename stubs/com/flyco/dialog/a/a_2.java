// Stand-in for FlycoDialog (com.flyco.dialog, not served by Maven Central; its OnBtnClickL under
// the obfuscated name a.a_2): the click listener of one dialog button.
package com.flyco.dialog.a;

public interface a_2 {
    void onBtnClick();
}
