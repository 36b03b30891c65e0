// Stand-in for the AwesomeDialog library (com.awesomedialog.blennersilva.awesomedialoglibrary), which no registry
// here serves. The action a dialog button runs.
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
