/*
 * Wraps one error message in a BaseModel; getMessage returns exactly the string given to the
 * constructor.
 */
package io.inspace.lappsy.model.errors;

import io.inspace.lappsy.model.BaseModel;

public class BaseInternalError extends BaseModel{
    private String message;

    public BaseInternalError(String message){
        this.message = message;
    }

    public String getMessage(){
        return message;
    }
}
