/*
 * Base for a selectable sign-in option: it starts pending, and dispatch clears that flag before
 * running the subclass's perform hook.
 */
package com.yandex.auth.external;

public class ExternalProvider {
    public final ServiceIcons info;
    public boolean pending;

    public ExternalProvider(ServiceIcons info) {
        this.pending = true;
        this.info = info;
    }

    public final void dispatch() {
        this.pending = false;
        perform();
    }

    public void perform() {
    }
}
