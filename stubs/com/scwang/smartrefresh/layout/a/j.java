// Stand-in for SmartRefreshLayout (RefreshLayout under the obfuscated name a.j): what the default
// header and footer creators ask of the layout.
package com.scwang.smartrefresh.layout.a;

public interface j {
    /** setPrimaryColorsId(colorIds...) */
    j c(int... colorIds);
}
