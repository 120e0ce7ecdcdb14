// Stand-in for the Hippy UI library (a TV variant no registry serves): it runs no JavaScript and draws nothing.
package com.tencent.mtt.hippy.common;

import java.util.ArrayList;

public class HippyArray extends ArrayList<Object> {
}
