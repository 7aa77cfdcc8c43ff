// Stand-in for the Meiqia SDK's activity lifecycle callback.
package com.meiqia.meiqiasdk.c;

public interface b {
}
