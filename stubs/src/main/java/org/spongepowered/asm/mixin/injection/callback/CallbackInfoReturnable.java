// Stand-in for Mixin's CallbackInfoReturnable: handed to a handler woven at a return, carrying the value returned.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private final R returnValue;

    public CallbackInfoReturnable(R returnValue) {
        this.returnValue = returnValue;
    }

    public float getReturnValueF() {
        return (Float) returnValue;
    }
}
