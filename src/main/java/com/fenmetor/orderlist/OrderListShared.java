/*
 * Keeps a single BeanShell Interpreter, reached through getSharedInstance, created on the first
 * loadScriptEngine call and reused on every later call.
 */
package com.fenmetor.orderlist;

import bsh.Interpreter;

public class OrderListShared {

    public static OrderListShared self;
    private Interpreter engine;

    private OrderListShared() {
    }

    public static OrderListShared getSharedInstance() {
        if (self == null) {
            self = new OrderListShared();
        }

        return self;
    }

     public Interpreter loadScriptEngine(){
        if(engine==null){
            engine = new Interpreter();
            
        }
        return engine;
    }
   
}
