/*
 * Subclass of ImageAsyncHandle created through getInstance_, keeping its own Android Context that
 * rebind can swap. This context is separate from the BaseActivity set with setContext, and init_
 * does nothing.
 */
package com.evrotec.schooltrainorder.util;

import android.content.Context;

public final class ImageAsyncHandle_ extends ImageAsyncHandle {

    private Context  context_;
    
    public static  ImageAsyncHandle_  getInstance_( Context context)
    {
        return  new    ImageAsyncHandle_( context);
    }
    
    private  ImageAsyncHandle_(Context  context ) {
        
        context_  = context;
        init_();
    }
    
    private void    init_( ){}
    
    public void    rebind( Context  context ){
        context_   = context;
        init_();
    }
}
