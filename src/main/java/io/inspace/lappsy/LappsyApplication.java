package io.inspace.lappsy;

import com.b.a.b.g_2;
import com.orm.SugarApp;

public class LappsyApplication extends SugarApp {
    @Override
    public void onCreate() {
        super.onCreate();

        // Must run after super.onCreate() so the Sugar setup in the parent has finished before
        // this call.
        com.a.a.d_2.a(this);

        // The built configuration is applied on the next statement; its setter values only take
        // effect once passed to g_2.
        com.b.a.b.h config = new com.b.a.b.j(getApplicationContext())
                .b(10)
                .c(10 * 1024 * 1024) // 10 Mb
                .a(new com.b.a.a.b.a.c_2())
                .a()
                .a(5)
                .a(com.b.a.b.a.h.LIFO)
                .b();
        g_2.a().a(config);
    }
}
