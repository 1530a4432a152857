package Maui.Interface;

import EvtaNo.EvalBatch;
import EvtaNo.IdeaMessage;
import EvtaNo.IdeaRemoteEvaluator;
import EvtaNo.IdeaServer;
import EvtaNo.MessageHandler;

import XML.XMLFileReader;
import XML.XMLObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The back end service of a Maui session (Maui.Interface.MauiBackEnd):
 * it reads template files and runs transformation requests.
 */
public class MauiBackEndHandler extends MessageHandler
{
  /** Whether template files that declare a DOCTYPE are validated against it; -noValidation clears it. */
  public static boolean validate_ = true;

  public MauiBackEndHandler()
  {
    isGlobal_ = true;
  }

  /** <ReqMauiData filename=.../>: answers <MauiData> holding the file's root element. */
  public void handleReqMauiData(IdeaMessage msg)
  {
    String fileName = msg.getBody().getAttribute("filename");
    XMLObject reply = new XMLObject("MauiData");
    // The "" + turns a missing filename into the text "null" instead of failing.
    reply.addAttribute("filename", "" + fileName);
    XMLObject data = null;
    String host = msg.getBody().getAttribute("host");
    // A remote file is first copied to this host; if the copy throws an IOException, the remote
    // name is kept.
    if (fileName != null && host != null && !host.equals("localhost"))
      fileName = fetch(host, fileName);
    if (fileName != null && new File(fileName).canRead())
    {
      XMLFileReader reader = new XMLFileReader(fileName);
      // A file is validated only when validation is switched on and a DOCTYPE appears near its
      // start.
      data = reader.readObject(validate_ && declaresGrammar(fileName));
      // A null result means the parse failed, and the error carries the parser's messages.
      if (data == null)
        reply.addAttribute("error", "The file " + fileName + " is not valid:\n" + reader.getParseErrors());
    }
    else
      reply.addAttribute("error", "Cannot read the file " + fileName);
    // A reply without a child carries an error; MauiHandler.handleMauiData reads child 0 as the
    // root.
    if (data != null)
      reply.addChild(data);
    send(msg.getSource(), reply);
  }

  /** Copies a file of another host here through the evaluation farm's FileTransfer; returns the copy's name. */
  String fetch(String host, String fileName)
  {
    File source = new File(fileName);
    try
    {
      // The temp file keeps the source name as its suffix and is deleted when the JVM exits.
      File copy = File.createTempFile("import", "-" + source.getName());
      copy.deleteOnExit();
      XMLObject file = new XMLObject("ReqFile");
      file.addAttribute("host", host);
      file.addAttribute("name", source.getName());
      file.addAttribute("srcPath", source.getParent());
      // destPath ends with a separator and destName is the temp file's name, so the transfer
      // targets the temp file.
      file.addAttribute("destPath", copy.getParent() + File.separator);
      file.addAttribute("destName", copy.getName());
      XMLObject files = new XMLObject("Files");
      files.addChild(file);
      getFiles(files);
      return copy.getPath();
    }
    catch (IOException e)
    {
      return fileName;
    }
  }

  static boolean declaresGrammar(String fileName)
  {
    try
    {
      BufferedReader in = new BufferedReader(new FileReader(fileName));
      // Only the first read, at most 4096 chars, is searched; a DOCTYPE beyond it is not found.
      char[] head = new char[4096];
      int n;
      try
      {
        n = in.read(head);
      }
      finally
      {
        // The reader is closed even when read throws.
        in.close();
      }
      // read gives -1 on an empty file, which counts as no grammar.
      return n > 0 && new String(head, 0, n).indexOf("<!DOCTYPE") >= 0;
    }
    catch (IOException e)
    {
      // A file that cannot be read counts as having no DOCTYPE.
      return false;
    }
  }

  /**
   * <ReqJob host service><input name=.../></ReqJob>: runs the service on the
   * host with the input and answers <JobResult name=...> with its result.
   */
  public void handleReqJob(IdeaMessage msg)
  {
    XMLObject body = msg.getBody();
    // The body's first child is the input: its tag names the request, and its name attribute is
    // copied into the reply.
    XMLObject input = body.getChild(0);
    String service = body.getAttribute("service");
    // The host defaults to localhost.
    String serviceID = session_.spawnServiceThread(body.getWithDefault("host", "localhost"),
        IdeaServer.getIdeaPort(), null, null, serviceName(), service, service, null);
    EvalBatch batch = getBatch(new StringBuffer());
    XMLObject request = new XMLObject(input.getTag());
    request.addChild(input);
    batch.evaluate(new IdeaRemoteEvaluator(input.getTag(), serviceID, this), request);
    XMLObject result = batch.getNextReturnValue();
    XMLObject reply = new XMLObject("JobResult");
    reply.addAttribute("name", input.getAttribute("name"));
    for (int i = 0; i < result.numChildren(); i++)
      reply.addChild(result.getChild(i));
    send(msg.getSource(), reply);
  }
}
