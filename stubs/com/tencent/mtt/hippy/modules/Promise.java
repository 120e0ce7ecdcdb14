// Stand-in for the Hippy UI library (a TV variant no registry serves): it runs no JavaScript and draws nothing.
package com.tencent.mtt.hippy.modules;

public interface Promise {
    void resolve(Object value);

    void reject(Object error);
}
