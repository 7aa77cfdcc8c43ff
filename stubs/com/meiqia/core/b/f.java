// Stand-in for the Meiqia SDK's message.
package com.meiqia.core.b;

public class f {
}
