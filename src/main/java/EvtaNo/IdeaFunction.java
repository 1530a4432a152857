/*
 * Base for functions run by IdeaEvaluationHandler: a subclass implements eval, may override init,
 * and reports results through returnResult, which goes via the handler set with setHandler.
 */
package EvtaNo;

import XML.XMLObject;

public abstract class IdeaFunction {
    IdeaEvaluationHandler handler_;
    
    public void init(XMLObject f) {
    }
    
    // evaluate a request
    public abstract void eval(XMLObject req);
    
    public final void setHandler(IdeaEvaluationHandler h) {
	handler_ = h;
    }
    
    public final Object instantiate(String className) {
	// Loads the class through the handler's session with no classpath or package.
	return handler_.session_.instantiate(className, null, null);
    }
    
    //hidden return result from eval.
    public final void returnResult(XMLObject xobj) {
	handler_.returnResult(xobj);
    }
    
}
