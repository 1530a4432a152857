package EvtaNo;

/**
 * This Exception is a useful way to force the caller of a method to 
 * respond to an interrupted thread.
 */

public class IdeaThreadInterruption extends RuntimeException {
    
}
