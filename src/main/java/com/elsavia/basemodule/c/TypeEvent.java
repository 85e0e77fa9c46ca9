/*
 * Carries one type string given to the constructor; the field stays public and can be reassigned.
 */
package com.elsavia.basemodule.c;

public class TypeEvent {

    public TypeEvent(String type){
this.type = type;
    }
    public String getType() {
        return type;
    }

    public String type;


}
