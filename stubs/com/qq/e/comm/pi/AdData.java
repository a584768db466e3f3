// Stand-in for Tencent GDT / Union ad SDK (com.qq.e, not on Maven Central): what a loaded ad is (pattern 2 = video).
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();
}
