/*
 * Declares an empty class with no members or behaviour.
 */
package yffl.automation;

public class ProcessDraft {

}
