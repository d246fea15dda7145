// Stand-in for the dialog library's click callback (not served by any registry here).
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
