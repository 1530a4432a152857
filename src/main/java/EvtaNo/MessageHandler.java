package EvtaNo;

import Maui.Interface.DebugWindow;
import Maui.Interface.ExceptionToolkit;

import XML.XMLObject;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Hashtable;

/* This is the parent class for all message handlers.  This class contains fields
 * that are common to all handlers, and the basic functionality that they provide,
 * including default handling for a number of messages.
 */
public abstract class MessageHandler extends Thread {
  /**
   * Every instance builds its own DebugWindow that writes to the console; it logs even when debug_
   * is false.
   */
  DebugWindow debugWindow = new DebugWindow("MessageHandler.java",DebugWindow.USE_CONSOLE_OUTPUT);

  private static boolean debug_ = false;

  public IdeaSession session_;

  // the ID_ of the session that this handler belongs to
  String sessionID_;
  // the unique name of this handler
  protected String uniqueID_;
  // the name of the owner or parent handler of this handler
  String owner_;
  // information necessary for the disconnection process
  String forwardHandler_;
  String forwardConn_;

  // The intercomm object used to interract with the intercomm process
  Intercomm intercomm_;

  // User Interface Element
  HandlerView view_;

  // the status of the handler
  boolean isRunning_;

  private boolean isDone_;

  XMLObject savedState_;

  // table of batchIDs(String) -> EvalBatch
  Hashtable batchTable_ = new Hashtable();

  // set of remote services owned by this handler
  SynchronizedHashSet remoteServices_ =
      new SynchronizedHashSet();

  // Queue to store exceptions raised by concurrently running MethodThreads.
  // A thread will add a String describing the exception to this queue
  // the main method of the handler will on successive passes, remove exceptions
  // from the queue and deal with them accordingly.
  SynchronizedQueue methodThreadExceptionQueue_ =
      new SynchronizedQueue();

  // table of message tags that this handler can receive
  Hashtable methodTable_ = new Hashtable();

  // set of targets that this handler should also handle requests for
  SynchronizedHashSet handleableTargetTable_ =
      new SynchronizedHashSet();

  boolean shutdownIsInProcess_ = false;

  boolean disconnectComplete_;

  protected static boolean isGlobal_ = false;
  protected static boolean isReentrant_ = false;

  public static void setDebug() {
    debug_ = true;
  }

  public boolean debug() {
    // Status display needs both setDebug() and an attached view, so setStatus does nothing on a
    // handler without a view.
    return debug_ && view_!=null;
  }

  public void setStatus(String state) {
    if (debug()) view_.setState(state);
  }

  public MessageHandler() {
    view_ = null;
    forwardHandler_ = null;
    forwardConn_ = null;
    // These flags are static, so constructing any handler resets isGlobal() and isReentrant() to
    // false for every handler class.
    isGlobal_ = false;
    isReentrant_ = false;
    // One above Thread.NORM_PRIORITY (5), so handlers are scheduled ahead of normal threads.
    setPriority(6);
  }

  // table of threads started by this handler
  SynchronizedHashSet methodThreadTable_ = new SynchronizedHashSet();

  public void registerThread(Thread methodThread) {
    methodThreadTable_.add(methodThread);
  }

  public void unregisterThread(Thread methodThread) {
    methodThreadTable_.remove(methodThread);
  }

  public void registerSession(IdeaSession session) {
    session_ = session;
  }

  /**
   * Leaves the handler not running, not done and not disconnect-complete, so it can be started
   * again after re-initialisation.
   */
  public void init(IdeaSession session,
                   String sessionID,
                   String uniqueID,
                   String owner,
                   Intercomm intercomm) {
    session_ = session;
    sessionID_ = sessionID;
    uniqueID_ = uniqueID;
    owner_ = owner;
    intercomm_ = intercomm;

    setIsRunning(false);
    setIsDone(false);
    setDisconnectComplete(false);
  }


  public void setUp() { }

  public synchronized void setIsRunning(boolean status) {
    isRunning_ = status;
  }

  public synchronized void setIsDone(boolean status) {
    isDone_ = status;
  }

  public synchronized void setDisconnectComplete(boolean dcc) {
    disconnectComplete_ = dcc;
  }

  public void setForward(String forwardHandler,
                         String forwardConn) {
    forwardHandler_ = forwardHandler;
    forwardConn_ = forwardConn;
  }

  public void alsoHandle(String name) {
    handleableTargetTable_.add(name);
  }

  public synchronized boolean isRunning() { return isRunning_; }

  public synchronized boolean isDone() { return isDone_; }

  public synchronized boolean isDisconnected() {
    // Needs session_ to be set by init or registerSession first, otherwise this throws
    // NullPointerException.
    return session_.hasDisconnected(serviceName());
  }

  public synchronized boolean disconnectComplete() {
    return disconnectComplete_;
  }

  public String getForwardHandler() {
    return forwardHandler_;
  }

  public String getForwardConn() {
    return forwardConn_;
  }

  public static boolean isGlobal() { return isGlobal_; }

  public static boolean isReentrant() { return isReentrant_; }


  public boolean owns(String name) {
    return remoteServices_.contains(name);
  }

  public boolean ownedBy(String name) {
    // Throws NullPointerException when owner_ is null, which is how a handler without an owner is
    // marked.
    return owner_.equals(name);
  }

  /* this method allows for customization of the client process for a given
   * handler.  This allows specific objects within the client to be instantiated
   * or configured before actual processing begins.
   */
  public void clientStart(XMLObject clientSpec) { }


  /* The main loop of a MessageHandler.  The handler repeatedly checks for threads
   * exceptions, and pending messages.  If it sees neither, it sleeps for a
   * short time.
   */
  public void run() {
    setIsRunning(true);

    // Queued exceptions are handled before any message, so messages wait until the exception queue
    // is empty.
    while (!isDone()) {
      if (!methodThreadExceptionQueue_.isEmpty()) {
        String ex = (String) methodThreadExceptionQueue_.get();
        dealWithException(ex);
      } else if (intercomm_.hasMessageForService(serviceName())) {
        IdeaMessage msg = intercomm_.recvForService(serviceName());

        handleMessage(msg);
      }
      else {

        try {
          // Sleeps 1 ms only when there is nothing to do, so an idle handler does not spin at full
          // speed.
          sleep(1);
        } catch (InterruptedException ex) {}
      }
    }

    debugWindow.writeAction("Leaving MessageHandler:run");
    setIsRunning(false);
  }














  public boolean handleMessage(IdeaMessage msg) {
    try {
    debugWindow.writeAction("MessageHandler("+serviceName()+") HANDLING"+msg);
     String msgTag = msg.getBody().getTag();

     // Dispatch is by name: a body tagged "ReturnValue" runs handleReturnValue, and
     // "ReqDisconnect" runs handleReqDisconnect.
     String methodName = "handle" + msgTag;

      HandlerMethod handlerMethod = new HandlerMethod(this, methodName, msg);

      // A blocking method runs on this handler's thread and stalls the run loop until it returns.
      // Any other method gets its own thread so the loop keeps reading messages.
      if (handlerMethod.isBlocking()) {
        handlerMethod.run();
      } else {
        HandlerMethodThread methodThread = new HandlerMethodThread(handlerMethod);
        methodThread.start();
      }

    } catch (Exception ex) {
        // A tag with no matching method ends up here too, so an unknown message becomes an error
        // for the owner, or a shutdown if there is no owner.
        dealWithException("In MessageHandler:handleMessage: exception "+ex);
        return false;
    }
    return true;
  }



  public void send(String target, XMLObject body) {
    IdeaMessage msg = new IdeaMessage();
    msg.setTarget(target);
    msg.setSessionID(sessionID_);
    msg.setSource(serviceName());
    msg.setBody(body);
    intercomm_.send(msg);
  }

  public void sendToOwner(XMLObject body) {
   IdeaMessage msg = new IdeaMessage();
   msg.setTarget(owner_);
   msg.setSessionID(sessionID_);
   msg.setSource(serviceName());
   msg.setBody(body);
   intercomm_.send(msg);
 }

  public void sendThroughHandler(String forwardHandler,
                                 String target,
                                 XMLObject body) {
    IdeaMessage msg = new IdeaMessage();
    msg.setTarget(target);
    msg.setSessionID(sessionID_);
    msg.setSource(serviceName());
    msg.setForwardHandler(forwardHandler);
    msg.setBody(body);
    intercomm_.send(msg);
  }

  public void sendThroughConn(String connID,
                              String target,
                              XMLObject body) {
    IdeaMessage msg = new IdeaMessage();
    msg.setTarget(target);
    msg.setSessionID(sessionID_);
    msg.setSource(serviceName());
    msg.setConnID(connID);
    msg.setBody(body);
    intercomm_.send(msg);
  }

 public void sendToClient(XMLObject body) {
    IdeaMessage msg = new IdeaMessage();
    msg.setTarget("Client");
    msg.setSessionID(sessionID_);
    msg.setSource(serviceName());
    msg.isForClient();
    msg.setBody(body);
    intercomm_.send(msg);
  }


  public IdeaMessage formMessage(String source,
                                 String target,
                                 XMLObject body) {
    IdeaMessage msg = new IdeaMessage();
    // The session ID comes from the session rather than sessionID_, and the source is whatever the
    // caller passes, not serviceName().
    msg.setSessionID(session_.getSessionID());
    msg.setTarget(target);
    msg.setSource(source);
    msg.setBody(body);
    return msg;
  }

  public void sendFromSource(String source,
                             String target,
                             XMLObject body) {
    IdeaMessage msg = formMessage(source, target, body);
    session_.getIntercomm().send(msg);
  }

  public String serviceName() {
    return uniqueID_;
  }

  public String getOwner() {
     return owner_;
  }

  /* Asks the Boot service to create the service requestService with the
   * specified uniqueID, optionally passing a classpath and a package, along
   * with the resource specification.  Exits if the response is not a
   * confirmation.  Returns the serviceID of the created service, or null if
   * the request raised an exception.
   */
  public String requestService(String requestService,
                              String classpath,
                              String pkg,
                              String serviceName,
                              XMLObject resourceSpec) {

    EvalBatch confirmBatch;
    XMLObject confirmation;
    try {
      // An empty buffer makes getBatch create and register a new batch.
      confirmBatch = getBatch(new StringBuffer());
      Evaluator boot = new
          IdeaRemoteEvaluator("RequestService","Boot",this);
      XMLObject sendBody = new XMLObject(boot.getRequestTag());

      sendBody.addAttribute("service",requestService);
      sendBody.addAttribute("uniqueID",serviceName);
      if (classpath!=null) {
         sendBody.addAttribute("classpath",classpath);
      }
      if (pkg!=null) {
         sendBody.addAttribute("package",pkg);
      }
      sendBody.addChild(resourceSpec);

      confirmBatch.evaluate(boot,sendBody);

      // Blocks until Boot answers, so this must not run on the thread that delivers ReturnValue
      // messages.
      confirmBatch.synchronize();

      confirmation = confirmBatch.getNextReturnValue();

      if (!confirmation.getTag().equals("ConfirmService")) {
         debugWindow.writeAction("MessageHandler:requestService failed with response"+confirmation.toString());
         // Any reply other than ConfirmService ends the whole process. Only exceptions lead to the
         // null return.
         System.exit(1);
      }
    } catch (Exception ex) {
      ExceptionToolkit.handleUnknownException(ex);
      return null;
    }
    return confirmation.getAttribute("serviceID");
  }

 /* this method takes the returnValue message and matches
   * it to waiting batches
   */
  public void handleReturnValue(IdeaMessage msg) {
    try {
      XMLObject body = msg.getBody();

      debugWindow.writeAction("In MessageHandler: handling returnValue"+msg);
      // The buffer is non-empty here, so getBatch looks up an existing batch. An empty batchID
      // string would create a new batch instead.
      StringBuffer batchID = new StringBuffer(body.getRequired("batchID"));

      /* if the batchID is batch, just ignore it. It is essentially an
       * asynch message
       */
      if (body.getRequired("batchID").equals("batch")) {
        return;
      } else {
        EvalBatch rBatch = getBatch(batchID);
        // Replies for unknown or already removed batches are dropped silently.
        if (rBatch!=null) {
          rBatch.setReturnValue(body);
        }
      }
    } catch (Exception ex) {
      System.err.println("handleReturnValue: "+msg);
      System.err.println(ex);
      ex.printStackTrace();
      // A malformed ReturnValue ends the process with status 1.
      System.exit(1);
    }
  }

  public void handleShutdownRequest(IdeaMessage msg) {
    // A failed local shutdown is only reported. The ShutdownManager still starts.
    if (!localShutdown()) {
      System.err.println("Shutdown Failure");
    }
    try {
      XMLObject body = msg.getBody();
      String batchID = body.getRequired("batchID");
      String reqID = body.getRequired("reqID");
      (new ShutdownManager(this,msg.getSource(),batchID,reqID)).start();
    } catch (Exception ex) {
       ExceptionToolkit.handleUnknownException(ex);
    }
  }

  /* Unless a shutdown is already in process, asks the proxy of the sending
   * process to shut down.
   */
  public void handleShutdownProxy(IdeaMessage msg) {
    if (!shutdownIsInProcess_) {
      String hostProcess = msg.getSource();
      if (session_.hasProxy(hostProcess)) {
        send(hostProcess,new XMLObject("ShutdownProxy"));
      }
    }
  }

  /* This method is ivoked when the handler receives a request to
   * disconnect from a host process.  The confirmation is returned through
   * the connection from which the message was received, because there may
   * not be an owner index to mark which connection to send from.
   */
  public void handleReqDisconnect(IdeaMessage msg) {
    System.err.println("Attempting Disconnect of "+serviceName());
    String batchID = null;
    String reqID = null;
    try {
      batchID = msg.getBody().getRequired("batchID");
      reqID = msg.getBody().getRequired("reqID");
    } catch (Exception ex) {
      System.err.println("MessageHandler::handleReqDisconnect(IdeaMessage) : "
                         +ex.getMessage());
      ex.printStackTrace();
      // A request without batchID or reqID ends the process with status 5.
      System.exit(5);
    }

    // The handler is marked disconnected before its state is saved.
    session_.addDisconnectedHandler(serviceName());

    EvalBatch disBatch = getBatch(new StringBuffer(""));
    RemoteConnection saveConn = null;

    // When the owner is not a handler in this session, the state request goes out over the forward
    // connection.
    if (!session_.hasHandler(owner_)) {
      saveConn = intercomm_.findConnection(forwardConn_);
    }

    Evaluator saveEval = new IdeaDisconnectedEvaluator("ReqState",owner_,this,saveConn);

    XMLObject saveInfo = new XMLObject(saveEval.getRequestTag());

    System.err.println("MH:ReqDis: trying to ReqState");

    disBatch.evaluate(saveEval,saveInfo);
    // this will block until the save info has been received, because otherwise
    // we cannot disconnect from this host
    disBatch.synchronize();

    XMLObject disInfo;

    savedState_ = disBatch.getNextReturnValue();
    disInfo = new XMLObject("ReturnValue");
    disInfo.addAttribute("batchID",batchID);
    disInfo.addAttribute("reqID",reqID);
    disInfo.addChild(new XMLObject("ConfirmDisconnect"));

    IdeaMessage rMsg = new IdeaMessage();
    rMsg.setTarget(owner_);
    rMsg.setSessionID(sessionID_);
    rMsg.setSource(serviceName());
    rMsg.setBody(disInfo);

    System.err.println("Returning confirmation");

    // The reply goes back over the connection the request came in on, not through the owner route.
    RemoteConnection returnConn = intercomm_.findConnection(msg.getConnID());
    returnConn.send(rMsg);
  }

  /* This method is invoked when the handler receives a request to
   * reconnect to a host process.  The new owner and connection are taken
   * from the request.
   */
  public synchronized void handleReqReconnect(IdeaMessage msg) {
    String proxyID = msg.getSource();

    String batchID = null;
    String reqID = null;

    try {
      batchID = msg.getBody().getRequired("batchID");
      reqID = msg.getBody().getRequired("reqID");
    } catch (Exception ex) {
      System.err.println("MessageHandler::handleReqReconnect(IdeaMessage) : "
                         +ex.getMessage());
      ex.printStackTrace();
      System.exit(5);
    }

    XMLObject recInfo = new XMLObject("ReturnValue");
    recInfo.addAttribute("batchID",batchID);
    recInfo.addAttribute("reqID",reqID);

    // Reconnecting is only allowed after a disconnect was recorded, otherwise the proxy gets
    // FailedReconnect.
    if (!session_.hasDisconnected(serviceName())) {
      recInfo.addChild(new XMLObject("FailedReconnect"));
      send(proxyID, recInfo);
      return;
    }

    try {
      owner_ = msg.getBody().getRequired("owner");
      forwardConn_ = msg.getBody().getRequired("connID");
    } catch (Exception ex) {
      System.err.println("MessageHandler::handleReqReconnect(IdeaMessage) : "
                         +ex.getMessage());
      ex.printStackTrace();
      recInfo.addChild(new XMLObject("FailedReconnect"));
      send(proxyID, recInfo);
      return;
    }

    // By default messages are forwarded straight to the new owner.
    forwardHandler_ = owner_;

    // Without a connection ID, a local owner's own forward route is inherited from the session.
    if ((forwardConn_==null) && session_.hasHandler(owner_)) {
      forwardHandler_ = session_.getForwardHandler(owner_);
      forwardConn_ = session_.getForwardConn(forwardHandler_);
    }

    // The disconnected mark is cleared only after owner and route have been updated.
    session_.removeDisconnectedHandler(serviceName());

    intercomm_.sendReconnQ(serviceName(), owner_);

    recInfo.addChild(new XMLObject("ConfirmReconnect"));

    send(proxyID,recInfo);
  }



  public void handleReqState(IdeaMessage msg) {
    String batchID = null;
    String reqID = null;
    try {
      batchID = msg.getBody().getRequired("batchID");
      reqID = msg.getBody().getRequired("reqID");
    } catch (Exception ex) {
      System.err.println("MessageHandler::handleReqState(IdeaMessage) : "
                         +ex.getMessage());
      ex.printStackTrace();
      System.exit(5);
    }
    String source = msg.getSource();
    XMLObject stateInfo;

    stateInfo = new XMLObject("ReturnValue");
    stateInfo.addAttribute("batchID",batchID);
    stateInfo.addAttribute("reqID",reqID);

    // The default state is an empty SavedData element. Subclasses that keep state must override
    // this.
    stateInfo.addChild(new XMLObject("SavedData"));

    System.err.println("Sending State");
    send(source,stateInfo);
  }


 /* Derived classes must be sure to return a valid value or else the
  * client/server relationship will not preserve the full desired state
  */
  public XMLObject getSavedState() {
    return savedState_;
  }

  /* Returns the information needed by the host process to reconnect to this
   * handler after a disconnection.  This method must be redefined for a
   * handler to provide support for disconnection; the default returns an
   * empty DisconnectInfo object.
   */
  public XMLObject getDisconnectInfo() {
    return new XMLObject("DisconnectInfo");
  }

  /* This method disconnects the process, for which this is a proxy,
   * from its host process, using a DisconnectManager.
   */
  public void disconnect() {
    DisconnectManager manager = new DisconnectManager(this);
    manager.start();
  }

  // this method is required for when the proxy isn't running, but
  // the host process is
  public void emergencyDisconnect(String key) {
    System.err.println(key);
    EmergencyDisconnectManager disManager =
        new EmergencyDisconnectManager(this);
    disManager.start();
  }

  /* This method takes in a host and a port and reconnects to that host
   * via authentication.
   */
  public void reconnectToHost(String host, int port) {
    RemoteConnection reconnConn = intercomm_.reestablishConnection(host, port,
        session_.reconnectingAuth_);
    System.err.println("Remote Connection reestablished");
    ReconnectManager reconManager = new ReconnectManager(this,reconnConn);
    reconManager.start();

  }

  public void restoreState(XMLObject state) { }

  /* XMLObjects returned by handlers via the ReturnChanges effect to tell the
   * process what the handler state is.  If these XMLObjects have changed, this
   * method is invoked on them.  Should capture all the necessary information
   * of the change.
   */
  public void restoreHandlerState(XMLObject handlerState) {  }


  /* This method should be invoked to get an EvalBatch based on an
   * id.  If the id is empty, a new EvalBatch is created and its ID is
   * appended to the id buffer.
   */
  public EvalBatch getBatch(StringBuffer id) {
    // A non-empty id that is not in the table returns null.
    if (id.length()!=0) {
      return (EvalBatch) batchTable_.get(id.toString());
    }

    EvalBatch batch = new EvalBatch();
    // The generated ID is written back into the caller's buffer so the caller can put it in
    // outgoing requests.
    id.append(batch.getID());
    batchTable_.put(id.toString(),batch);
    return batch;
  }

  public void removeBatch(String batchID) {
    batchTable_.remove(batchID);
  }

  public void panic(String reason) {
    ExceptionToolkit.handleUnknownException(new Exception(reason));
  }

  /* This method takes a String error description, and then does one of two
   * things. If this handler has an owner, then it communicates the error to the
   * owner of this handler. Otherwise the process shuts down calmly.
   */
  public void dealWithException(String ex) {

    // A handler without an owner shuts itself down on the first reported exception.
    if (owner_ == null) {
      log("Shutting down as a result of exception: "+ex);
      calmShutdown();
    } else {
      XMLObject errBody = new XMLObject("Error");
      errBody.addAttribute("msg",ex);
      sendToOwner(errBody);
    }
  }

  public void calmShutdown() {
    if (!localShutdown()) {
      System.err.println("Error in localShutdown");
    }
    try {
      (new ShutdownManager(this)).start();
    } catch (Exception ex) {
      ExceptionToolkit.handleUnknownException(ex);
    }
  }

  /* This method is invoked prior to shutdown.  If the handler failed to
   * execute locally, the return value should be false, otherwise it should
   * return true;
   */
  public boolean localShutdown() { return true; }

  /* Sends a message to whatever local data clients you wish.  A logger, for example,
   * in order to write this message to an error log.  This is only an error log route,
   * so it shouldn't be used to communicate between handlers.
   */
  public void log(String output) {}

  public void status(String mesg) {
    XMLObject body = new XMLObject("Status");
    body.addAttribute("msg",mesg);
    // Date.toString() gives local time in the default time-zone format, which is not meant for
    // parsing.
    body.addAttribute("date",(new Date()).toString());
    body.addAttribute("source",serviceName());

    send("Log",body);
  }

  public void status(String mesg, String sourceMonitor) {
    XMLObject body = new XMLObject("Status");
    body.addAttribute("msg",mesg);
    body.addAttribute("date",(new Date()).toString());
    body.addAttribute("source",serviceName());
    body.addAttribute("monitor",sourceMonitor);

    send("Log",body);
  }


  public void status(XMLObject statInfo, String sourceMonitor) {
    XMLObject body = new XMLObject("Status");
    body.addChild(statInfo);
    body.addAttribute("date",(new Date()).toString());
    body.addAttribute("source",serviceName());
    body.addAttribute("monitor",sourceMonitor);

    send("Log",body);
  }


 public void getFiles(XMLObject importInfo) {
   System.err.println("MessageHandler:getFiles started");

   EvalBatch batch = getBatch(new StringBuffer());
   Hashtable evalTable = new Hashtable();

   System.err.println("MH:gF starting to process files");

   for (int i=0;i<importInfo.numChildren();i++) {
     IdeaRemoteEvaluator eval = null;
     XMLObject fileInfo = importInfo.getChild(i);
     String remoteHostName = fileInfo.getAttribute("host");

     System.err.println("creating evaluator to host "+remoteHostName);

     // Only one FileTransfer evaluator is created per host and reused for every file on that host.
     if (evalTable.containsKey(remoteHostName)) {
        eval = (IdeaRemoteEvaluator) evalTable.get(remoteHostName);
     } else {
        XMLObject fileRequest = new XMLObject("IdeaFunction");
        fileRequest.addChild(new XMLObject("EvtaNo.FileTransfer"));
        fileRequest.addChild(new XMLObject("processors"));
       XMLObject procInfo = new XMLObject("proc");
       procInfo.addAttribute("host",remoteHostName);
       fileRequest.getChild("processors").addChild(procInfo);

        eval = new RemoteFunctionEvaluator("IdeaFunction", null,"EvtaNo",
            "FileTransfer", fileRequest, this);
        evalTable.put(remoteHostName,eval);
     }
     // Each file request is changed in place before it is sent.
     fileInfo.addAttribute("service", "IdeaFunction");
     fileInfo.addAttribute("uniqueID", uniqueID_);

     System.err.println("MessageHandler:getFiles sending file request "+fileInfo);

     batch.evaluate(eval,"ReqEval", fileInfo);
     System.err.println("ReqFile Sent");
   }

   // this is done this way because as the individual requests return,
   // we can extract their files
   while (batch.hasPendingRequests()) {
     XMLObject fileObject = batch.getNextReturnValue();

     writeFile(fileObject);
   }
 }

 // Takes in the source and dest of an imported file, as well as a name,
 // and writes the file's content into a new file.

 public void writeFile(XMLObject file) {
   String fileName = null;
   String srcPathName = null;

   try {
     fileName = file.getRequired("name");
     srcPathName = file.getRequired("srcPath");
   } catch (Exception ex) {
     System.err.println("MessageHandler::writeFile(XMLObject) : "
                        +ex.getMessage());
     ex.printStackTrace();
     System.exit(5);
   }

   String destName = file.getWithDefault("destName",fileName);
   // Missing destName or destPath falls back to the source name and path.
   String destPathName = file.getWithDefault("destPath",srcPathName);

   // Plain concatenation with no separator, so destPath must end with one: "/tmp/" + "a.txt" gives
   // "/tmp/a.txt", while "/tmp" gives "/tmpa.txt".
   String completeDestName = destPathName + destName;
   BufferedWriter rOut = null;

   try {
     FileOutputStream fileOut = new FileOutputStream(completeDestName);
     // The content is written in the platform default charset.
     rOut = new BufferedWriter(new OutputStreamWriter(fileOut));

     rOut.write(file.getContent());
     rOut.flush();
     rOut.close();
   } catch (FileNotFoundException e) {
     System.err.println("In MessageHandler: writeFile: "+e);
     // Any write failure ends the process with status 2.
     System.exit(2);
   } catch (IOException e) {
     System.err.println("In MessageHandler: writeFile: "+e);
     System.exit(2);
   }
 }




  public void registerService(String uniqueID) {
    remoteServices_.add(uniqueID);
  }

  public void removeService(String uniqueID) {
    if (remoteServices_.contains(uniqueID))
      remoteServices_.remove(uniqueID);
  }

  public void handleError(IdeaMessage msg) {
    // Errors from owned services are passed up unchanged to this handler's owner.
    sendToOwner(msg.getBody());
  }

  public void handleReqUpdateRunStatus(IdeaMessage msg) {
    sendToClient(msg.getBody());
  }

  public void handleReqAddHandler(IdeaMessage msg) {
   System.err.println("***************MessageHandler.ReqAddHandler owner_ = "
                       +owner_+" serviceName = "+serviceName());
    sendToClient(msg.getBody());
  }

  public void handleReqRemoveHandler(IdeaMessage msg) {
    sendToClient(msg.getBody());
  }

}
