package com.teldalin.android;

public interface Injectable {
    //Injects dependencies into the given object.
    void inject(Object object);
}
