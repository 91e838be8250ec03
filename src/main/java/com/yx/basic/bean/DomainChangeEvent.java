package com.yx.basic.bean;

/** Posted on the RxBus when the server domains were switched. */
public class DomainChangeEvent {
}
