// Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): how a header moves with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle { Translate, Scale, FixedBehind, FixedFront, MatchLayout }
