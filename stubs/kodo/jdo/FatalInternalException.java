/*
 * Stand-in for kodo.jdo.FatalInternalException, which no registry serves: the unchecked exception
 * that the entities' JDO state-changing calls throw.
 */
package kodo.jdo;

import javax.jdo.JDOFatalInternalException;

public class FatalInternalException extends JDOFatalInternalException {

    public FatalInternalException() {
    }
}
