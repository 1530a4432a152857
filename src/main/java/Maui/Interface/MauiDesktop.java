/*
 * Runs the desktop window of the application: main prepares the configuration paths and loads
 * local appearance settings, then opens one MauiDesktop whose toolbar starts, configures or
 * reconnects sessions. Each session pairs a MauiClient with a JInternalFrame on the desktop pane
 * and an IdeaClientSession started toward the client's target host. Exiting hands a snapshot of
 * the registered clients to a ThreadKillClients and starts the shutdown thread. The process ends
 * through System.exit, either when ThreadShutdownMaui fires an action event or when the killer
 * thread reports that all clients are dead and none is still running.
 */
package Maui.Interface;

import EvtaNo.AllMauiClientsDeadEvent;
import EvtaNo.AllMauiClientsDeadListener;
import EvtaNo.ConfigFinder;
import EvtaNo.IdeaClient;
import EvtaNo.IdeaClientSession;
import EvtaNo.IdeaSession;
import EvtaNo.OutgoingAuthenticator;
import EvtaNo.SynchronizedHashSet;
import EvtaNo.SynchronizedQueue;
import EvtaNo.ThreadKillClients;

import Maui.Editors.EditorSettings;

import XML.XMLFileReader;
import XML.XMLObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.swing.DefaultDesktopManager;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Listens to two sources: action events from its ThreadShutdownMaui, which end the process, and
 * all-dead events from ThreadKillClients, which end it once no session is still alive.
 */
public class MauiDesktop extends JFrame
			   implements AllMauiClientsDeadListener, ActionListener
{
    /**
     * One console-backed debug window shared by every instance and by the static methods.
     */
    static DebugWindow debugWindow = new DebugWindow("MauiDesktop", DebugWindow.USE_CONSOLE_OUTPUT);

    JDesktopPane desktopPane_;
    JButton exitButton_;
    JButton startSessionButton_;
    JButton configureMauiButton_;

    // for randomly placing internal frames
    Random random_;

    // list of running sessions
    private SynchronizedHashSet activeClients_;

    // Configuration file for Maui Editor
    String rootClassFileName_;
    
    /**
     * Created once in the constructor and started only by exitProgram; every access shown here
     * holds lockThreadShutDownMaui_.
     */
    ThreadShutdownMaui threadShutDownMaui_ = null;
    Object lockThreadShutDownMaui_ = new Object();

    /**
     * Replaced by a new killer thread on each call to exitProgram.
     */
    ThreadKillClients threadKillClients_ = null;

    /**
     * Cascade position for the next frame opened by newSession; it advances by the offsets below
     * and wraps to zero on each axis independently.
     */
    int xJInternalFrame_ = 0;
    int yJInternalFrame_ = 0;
    int xOffsetJInternalFrame_ = 30;
    int yOffsetJInternalFrame_ = 30;
    
    /**
     * Components are built first; the shutdown thread is created afterwards and gets this desktop
     * as its action listener, so its event reaches actionPerformed and terminates the process.
     */
    public MauiDesktop(String rootClassFileName)
    {
        rootClassFileName_ = rootClassFileName;
        debugWindow.writeAction("constructing self", DebugWindow.HIGH_LEVEL);
        initComponents();

	synchronized (lockThreadShutDownMaui_) {
	    threadShutDownMaui_ = new ThreadShutdownMaui();
	    threadShutDownMaui_.addActionListener(this);
	}
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    public void initComponents() {//GEN-BEGIN:initComponents
        debugWindow.writeAction("initializing components", DebugWindow.HIGH_LEVEL);

	debugWindow.writeAction("init components", DebugWindow.LOW_LEVEL);

        // Filled only through registerClient and emptied through removeClient; exitProgram and
        // isOneOrMoreSessionsAlive read snapshots of it.
        activeClients_     = new SynchronizedHashSet();
        random_ = new Random();
        exitButton_ = new JButton("Exit");
        startSessionButton_ = new JButton("Start New Session");
	configureMauiButton_ = new JButton("Configure Maui");
	JToolBar toolbar = new JToolBar();

        // The frame does nothing on close by itself; MauiDesktopWindowListener sends close
        // requests through the same confirmation as the Exit button.
        setDefaultCloseOperation(MauiDesktop.DO_NOTHING_ON_CLOSE);
        addListeners();

	debugWindow.writeAction("adding components", DebugWindow.LOW_LEVEL);

	toolbar.add(startSessionButton_);
	toolbar.add(configureMauiButton_);
	toolbar.add(exitButton_);
	// The host typed into the dialog is passed both as the host and as the job name, together with
	// the port from IdeaServer.getIdeaPort.
	JButton reconnectButton = new JButton("Reconnect Session");
	reconnectButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		SessionInitDialog host = new SessionInitDialog();
		if (JOptionPane.showConfirmDialog(MauiDesktop.this, host, "Reconnect Session", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		    reconnectToHost(host.getHost(), EvtaNo.IdeaServer.getIdeaPort(), host.getHost());
	    }
	});
	toolbar.add(reconnectButton);
	getContentPane().add(toolbar, BorderLayout.NORTH);

        desktopPane_ = new JDesktopPane();
	desktopPane_.setDesktopManager(new DefaultDesktopManager());
        getContentPane().add(desktopPane_, BorderLayout.CENTER);


    }//GEN-END:initComponents

    /**
     * Must run after the buttons are created, since it attaches handlers to them; initComponents
     * calls it before the toolbar is filled.
     */
    protected void addListeners() {

        debugWindow.writeAction("adding listeners", DebugWindow.HIGH_LEVEL);

        exitButton_.addActionListener(
	    new ActionListener() {
	       public void actionPerformed(ActionEvent evt) {
		   exitButtonActionPerformed(evt);
	       }
	    }
	);

        startSessionButton_.addActionListener(
	    new ActionListener() {
	       public void actionPerformed(ActionEvent evt) {
		   startSessionButtonActionPerformed(evt);
	       }
	   }
        );

        configureMauiButton_.addActionListener(
	    new ActionListener() {
	       public void actionPerformed(ActionEvent evt) {
		   configureMauiButtonActionPerformed(evt);
	       }
	   }
        );

        addWindowListener(new MauiDesktopWindowListener(this));
    }



    /**
     * A live shutdown thread means an exit is already under way, so repeated clicks or close
     * requests are ignored instead of prompting again. Otherwise only a Yes answer reaches
     * exitProgram.
     */
    public void exitButtonActionPerformed(ActionEvent evt) {

	synchronized (lockThreadShutDownMaui_) {
	    if (threadShutDownMaui_.isAlive()) {
		return;
	    }
	}

	int userChoice = JOptionPane.showConfirmDialog(
		this,
		"Do you really want to exit Maui?",
		"Exit dialog",
		JOptionPane.YES_NO_OPTION);

	if (userChoice == JOptionPane.YES_OPTION) {
	    exitProgram();
	}
    }

    /**
     * Opens a local session whose root file is config.xml from the etc directory instead of the
     * services file given at start. A missing file only shows an error and returns.
     */
    public void configureMauiButtonActionPerformed(ActionEvent evt) {

        debugWindow.writeAction("starting session", DebugWindow.HIGH_LEVEL);
	try {
	    ExceptionToolkit.startOver();
	    ConfigFinder configFinder = new ConfigFinder();
	    configFinder.init();

	    String configFileName = configFinder.getEtcDir().concat("/config.xml");

	    File configFile = new File(configFileName);
	    if (!configFile.exists()) {
	    	JOptionPane.showMessageDialog (null,
				"The configuration file " + configFileName +
				" is missing\n" +
				"You cannot use the Maui Configuration Utility" +
				" without this file.\n\n" +
				"Please reinstall Maui to restore this file.",
				"Missing configuration file",
				JOptionPane.ERROR_MESSAGE);
		return;
	    }

	    // The client_ field of the returned session is cast back to MauiClient so its frame can be
	    // brought in front of the others.
	    MauiClient newClient = (MauiClient)
		newSession("localhost", configFileName).client_;
	    newClient.myFrame_.toFront();

	} catch (Exception e) {
	    // unexpected exception
	    ExceptionToolkit.handleUnknownException(e);
	    return;
	}
    }

    /**
     * Starts a local session on the services file chosen in main; any exception goes to
     * ExceptionToolkit instead of escaping the button handler.
     */
    public void startSessionButtonActionPerformed(ActionEvent evt) {
        debugWindow.writeAction("starting session", DebugWindow.HIGH_LEVEL);
	try {
	    ExceptionToolkit.startOver();
	    newSession("localhost", rootClassFileName_);
	} catch (Exception e) {
	    // unexpected exception
	    ExceptionToolkit.handleUnknownException(e);
	    return;
	}
    }

    /**
     * Builds the client and its frame, places and sizes the frame, then wires up authentication
     * and the service thread, titles the frame with the session ID and starts the session. The
     * session it returns has already been started.
     */
    public IdeaClientSession newSession(String targetHost,
				    String rootFile) {

	MauiClient newClient = new MauiClient(targetHost, this,
						rootFile);

	JInternalFrame jif = new JInternalFrame("Idea session",
						true, //resizable
						true, //closable
						true, //maximizable
						true);//iconifiable

	// Add a listener to the JInternalFrame that will stop the server
	// when the JInternalFrame is closed
	jif.addInternalFrameListener(new internalFrameAdapter(this));
	// Closing is left to internalFrameAdapter, which asks the user what to do and disposes the
	// frame itself.
	jif.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
	newClient.myFrame_ = jif;
	
	jif.setVisible(true);

	// xRand falls in 0..100 and yRand in 0..200, since nextFloat returns a value in [0,1).
	int xRand = (int)Math.round(100.0*random_.nextFloat());
	int yRand = (int)Math.round(200.0*random_.nextFloat());
	jif.setBounds(xRand,
		      yRand,
		      500+xRand, 
		      10+yRand);
	
	// Counted before this frame is added: with no non-iconified frame left, the cascade starts
	// again at the top-left corner.
	if (numberOfMauiClientsThatAreVisibleOnTheScreen()==0) {
	    xJInternalFrame_ = 0;
	    yJInternalFrame_ = 0;
	}
	jif.setLocation(xJInternalFrame_,yJInternalFrame_);

	desktopPane_.add(jif);
	jif.moveToFront();

	// frameSize_ may have been replaced by setSettings from config-local.xml; pack sizes the frame
	// from this preferred size.
	jif.setPreferredSize(EditorSettings.frameSize_);

	jif.getContentPane().add(newClient.getMainPane());

	jif.pack();

	// increment xJInternalFrame_ and yJInternalFrame_
	xJInternalFrame_ += xOffsetJInternalFrame_;
	yJInternalFrame_ += yOffsetJInternalFrame_;
	
	if (xJInternalFrame_>desktopPane_.getSize().width/2)
	    xJInternalFrame_ = 0;
	if (yJInternalFrame_>desktopPane_.getSize().height/2)
	    yJInternalFrame_ = 0;
	
	// now set up the IdeaClientSession
	OutgoingAuthenticator auth = new OutgoingAuthenticator
	    ("Maui",
	     newClient.createSessionID(),
	     newClient.createUserConfigurator());
    
	IdeaClientSession icSess =
	    new IdeaClientSession(newClient, auth);
    
	// No classpath, package or message body is supplied; the handler's service name is passed
	// along with the client's target service twice.
	icSess.spawnServiceThread(
	    newClient.getRemoteHost(),
	    newClient.getTargetPort(),
	    null, //String cp,
	    null, //String pkg,
	    newClient.getHandler().serviceName(),
	    newClient.getTargetService(),
	    newClient.getTargetService(),
	    null);//XMLObject body)

	jif.setTitle("Idea session " + icSess.getSessionID());

	icSess.start();

	return icSess;

    }

    /**
     * Counts only JInternalFrames that are not iconified; any other component on the pane is
     * skipped.
     */
    int numberOfMauiClientsThatAreVisibleOnTheScreen() {

	int count = 0;
	Component[]components = desktopPane_.getComponents();
	int numComponents = components.length;
	for (int i=0;i<numComponents;++i) {
	    if (!(components[i] instanceof JInternalFrame))
		continue;
	    if (!((JInternalFrame)components[i]).isIcon())
		++count;
	}
	return count;
    }
    
    public void registerClient(MauiClient newClient) {
        activeClients_.add(newClient);
    }

    /**
     * Tolerates a client without a frame. Revalidate and repaint make the pane redraw once the
     * frame is gone.
     */
    public void removeClient(MauiClient badClient) {
	activeClients_.remove(badClient);
	if (badClient.myFrame_ != null) // reconnectToHost gives up on a client before it has a frame
	desktopPane_.remove(badClient.myFrame_);
	desktopPane_.revalidate();
	desktopPane_.repaint();
    }

    /**
     * Returns a snapshot array, so callers can iterate while the set changes.
     */
    Object[] getActiveClients() {
	return activeClients_.toArray();
    }

    /**
     * Synchronized on the desktop. It detaches this listener from any earlier killer thread so
     * only the newest one reports, kills a snapshot of the current clients, and then starts the
     * shutdown thread.
     */
    synchronized public void exitProgram() {

	Object clients[] = activeClients_.toArray();

	if (threadKillClients_!=null) {
	    threadKillClients_.removeAllMauiClientsDeadListener(this);
	}

	threadKillClients_ = new ThreadKillClients(clients);

	threadKillClients_.addAllMauiClientsDeadListener(this);
	threadKillClients_.start();

	synchronized (lockThreadShutDownMaui_) {
	    threadShutDownMaui_.start();
	}
    }

    /**
     * Asks the host for its available sessions, lets the user choose one, and only then builds a
     * frame and session for it. Every failure path before the frame exists hands the bare client
     * to removeClient. A null host returns at once.
     */
    public void reconnectToHost(String job_host,int port,String job_name) {

	if (job_host == null)
	    return;

	// job_name is passed where newSession passes the root file.
	MauiClient client = new MauiClient("localhost",this,job_name);
	client.setReconnecting();
	OutgoingAuthenticator auth = new OutgoingAuthenticator
    	("Maui",client.createSessionID(),client.createUserConfigurator());
        
	XMLObject ret = null;
	try {
	    // A RuntimeException from the query counts as a failed connection: the user is told, and
	    // the client is discarded.
	    ret =  auth.queryServer(job_host, port, "GetAvaliableSessions");
	} catch (RuntimeException e) {
	    System.err.println("In MauiDesktop:reconnectToHost " + e);
	    JOptionPane.showMessageDialog(this, "Unable to Connect to " + job_host);
	    removeClient(client);
	    return;
	}
	// The reply must be tagged ReturnQuery, and its first child, which holds the session list,
	// must not be FailedQuery; an empty list is reported separately.
	XMLObject avaliable_sessions = ret.getChild(0);
	if (!ret.getTag().equals("ReturnQuery") || 
					avaliable_sessions.getTag().equals("FailedQuery")) {
	    JOptionPane.showMessageDialog(this,"Unable to Query " 
    	    				+ job_host + " for avaliable sessions: " + ret);
	    removeClient(client);
	    return;
	}
	else if (avaliable_sessions.numChildren() == 0) {
	    JOptionPane.showMessageDialog(this,"No avaliable sessions on " 
						+ job_host + " for user " + auth.getUserID());
	    removeClient(client);
	    return;
	}
	
	// Each child's tag is one session name offered in the choice dialog.
	Vector services = new Vector();
	for (int i = 0; i < avaliable_sessions.numChildren(); i++) {
	    services.add(avaliable_sessions.getChild(i).getTag());
	}
	
	String selectedValue = (String)JOptionPane.showInputDialog(this,
		"Avaliable Sessions on " + job_host + " are: "
		,"Avaliabe Sessions",
		JOptionPane.QUESTION_MESSAGE,
		null,
		services.toArray(),
		"Choose a Session");
	// A null choice means the user cancelled the dialog.
	if (selectedValue == null) {
	    removeClient(client);
	    return;
	}
	
	JInternalFrame jif = new JInternalFrame(
	    "Idea session",
	    true, //resizable
    	true, //closable
    	true, //maximizable
    	true);//iconifiable

	// Add a listener to the JInternalFrame that will stop the server
	// when the JInternalFrame is closed
	jif.addInternalFrameListener(new internalFrameAdapter(this));
	jif.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
	client.myFrame_ = jif;
	
	jif.setVisible(true);

	int xRand = (int)Math.round(100.0*random_.nextFloat());
	int yRand = (int)Math.round(200.0*random_.nextFloat());
	// Unlike newSession, no cascade position is applied and the frame is not moved to front; pack
	// later replaces the size set here.
	jif.setBounds(xRand,
		      yRand,
		      500+xRand,
		      10 +yRand);

	desktopPane_.add(jif);

	jif.setPreferredSize(EditorSettings.frameSize_);
	jif.getContentPane().add(client.getMainPane());
	jif.pack();

	// The chosen session name is passed twice, together with the client's user configurator, so
	// the session being joined is named by the user's choice.
	OutgoingAuthenticator auth_session = new OutgoingAuthenticator
    	("Maui",
    	selectedValue,
    	selectedValue,
	client.createUserConfigurator());
    
	IdeaClientSession icSess =
    	    new IdeaClientSession(client, auth_session);
    
	icSess.spawnServiceThread(
	    client.getRemoteHost(),
	    client.getTargetPort(),
	    null, //String cp,
	    null, //String pkg,
	    client.getHandler().serviceName(),
	    client.getTargetService(),
	    client.getTargetService(),
	    null);//XMLObject body)

	jif.setTitle("Idea session " + icSess.getSessionID());

	icSess.start();
	
	// The client reconnects to the job host only after its session has been started.
	client.reconnectToHost(job_host,port);
  
    }

    /**
     * Exits with status 1 when the local config directory can't be created. Otherwise it parses
     * options, resolves the services, template and local config paths, applies any valid local
     * settings, creates the logging queue and shows the desktop.
     */
    public static void main(String[] args) {

        //  Check to make sure that there is a config directory in the home directory.  If there is none, 
	//  then make one.

	ConfigFinder configFinder = new ConfigFinder();
	if (!configFinder.init()) {
	    JOptionPane.showMessageDialog(null, 
		    "Maui is unable to create a local config directory. \n" +
		    "Perhaps the permissions are not correct.  Please fix and rerun Maui.", 
		    "Permissions Error", 
		    JOptionPane.ERROR_MESSAGE);
	    System.exit(1);
	}
	String config_dir_name = configFinder.getConfigDir();

	// Template path inside the etc directory; only an argument naming a services file moves it.
	String templatename = configFinder.getEtcDir().concat("/config.xml");

	String LocalConfigurationFile;
	LocalConfigurationFile = config_dir_name.concat("/config-local.xml");

	// Set the default absolute service filename
	String jobServiceFilename = config_dir_name.concat("/Services.xml");

	// debug option "-debug"
	for (int iterator=0; iterator < args.length ; ++iterator) {
	    if (args[iterator].equals("-debug")) {
		IdeaSession.setDebug();
	    }
	    else if (args[iterator].equals("-noValidation")) {
		MauiBackEndHandler.validate_ = false;
	    }
	    else if (!args[iterator].startsWith("-")) {

		// The string doesn't start with a '-'.  The string must be a filename
		String defaultFileName = args[iterator];
		String baseFolderName = extractNameOfFolder(defaultFileName);
		// Example: the argument c:\bar\cincore.xml gives the folder c:\bar, so the services file
		// becomes c:\bar\cincore.xml, the template c:\bar\config.xml and the local file
		// c:\bar\config-local.xml.
		jobServiceFilename = extractRelativeFilenameAndAppendToFolderName(
		    defaultFileName,
		    baseFolderName);
		templatename = extractRelativeFilenameAndAppendToFolderName(
		    templatename,
		    baseFolderName);
		LocalConfigurationFile = extractRelativeFilenameAndAppendToFolderName(
		    LocalConfigurationFile,
		    baseFolderName);
		// Repeats until the named file exists. Cancel substitutes Services.xml from the config
		// directory, which is checked again on the next pass.
		while (!(new File(jobServiceFilename)).exists()) {

	        	// Display an error msg and ask for a new file name
		    System.err.println("problem");
		    jobServiceFilename = JOptionPane.showInputDialog(
			    "File " + jobServiceFilename + " does not exist." +
			    "\n Enter new "+
			    "file name and" +
			    " hit OK; \n" +
			    " or hit Cancel" +
			    " to use " + "Services.xml");
		    // If the user hits cancel to enter another file, 
		    // fall back to Services.xml
		    if (jobServiceFilename==null) {
			jobServiceFilename = config_dir_name.concat("/Services.xml") ;
		    }
		}

	    }
	}

	// readObject returning null is treated as corruption. "Quit Maui" maps to YES and exits;
	// "Replace File" maps to NO and deletes the file; closing the dialog keeps the file and
	// continues with the defaults. Settings are applied before the desktop is built, so the sizes
	// take effect.
	File file = new File(LocalConfigurationFile);
	if (file.exists()) {
	    XMLObject settings;
	    settings = (new XMLFileReader(LocalConfigurationFile)).readObject();
	    if (settings == null) {
		int choice = JOptionPane.showOptionDialog(null,
			"The local configuration file " + LocalConfigurationFile + 
			" has been corrupted.\n" + 
			"Would you like to quit Maui and try to fix the file\n" + 
			"Or should Maui delete this file and generate a new one?",
			"Corrupt configuration file",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.ERROR_MESSAGE, null, new String[] {"Quit Maui","Replace File"}, "Replace File");
		if (choice == JOptionPane.YES_OPTION) {
		    System.exit(0);
		} else if (choice == JOptionPane.NO_OPTION) {
		    file.delete();
		}
	    } else {
		setSettings(settings);
	    }
	}
    
	// create the toplevel Logging queue for all IdeaClients
	IdeaClient.logQ_ = new SynchronizedQueue();
	
	MauiDesktop mauiDesktop = new MauiDesktop(jobServiceFilename);
	mauiDesktop.setSize(EditorSettings.desktopSize_);
	mauiDesktop.setVisible(true);

    }

    /**
     * Walks the children of Appearance, matching their tags case-insensitively. An entry whose
     * children raise an exception is skipped, so the earlier EditorSettings value stays. An
     * exception from an Integer entry is not caught and leaves the method.
     */
    public static void setSettings(XMLObject settings)
    {
        XMLObject appearance = settings.getChild("Appearance");
	boolean error = false;
	
        for (int i = 0; i < appearance.numChildren();i++) {
            XMLObject field = appearance.getChild(i);
            if (field.getTag().equalsIgnoreCase("Integer")) {
                    EditorSettings.fontSize_ =
		    	    field.getRequiredInt("default");
            }
	    else if (field.getTag().equalsIgnoreCase("bgcolor")) {
                    
		// A component with no matching named child stays 0; for example, children r=10 and g=20
		// with no b give Color(10,20,0).
		int r = 0;
		int g = 0;
		int b = 0;
		try {
                    // Only the first three children are read, in any order of their names.
                    for (int j = 0; j < 3; j++) {
                        XMLObject color = field.getChild(j);
                        if (color.getRequired("name").equals("r"))
			    r = color.getRequiredInt("default");
			if (color.getRequired("name").equals("g"))
			    g = color.getRequiredInt("default");
			if (color.getRequired("name").equals("b"))
			    b = color.getRequiredInt("default");
		    }
		} catch (Exception e) {
		    error = true;
		    continue;
		}
		EditorSettings.bgColor_ = new Color(r,g,b);
	    }
	    else if (field.getTag().equalsIgnoreCase("DesktopSize")) {
                    
		int x = 0;
		int y = 0;
		try {
                    // Only the first two children are read; a child named neither x nor y leaves
                    // that coordinate at 0.
                    for (int j = 0; j < 2; j++) {
                        XMLObject coordinate = field.getChild(j);
                        if (coordinate.getRequired("name").equals("x"))
			    x = coordinate.getRequiredInt("default");
			else if (coordinate.getRequired("name").equals("y"))
			    y = coordinate.getRequiredInt("default");
		    }
		} catch (Exception e) {
		    error = true;
		    continue;
		}
		EditorSettings.desktopSize_ = new Dimension(x,y);
	    }
	    else if (field.getTag().equalsIgnoreCase("FrameSize")) {
                    
		int x = 0;
		int y = 0;
		try {
                    for (int j = 0; j < 2; j++) {
                        XMLObject coordinate = field.getChild(j);
                        if (coordinate.getRequired("name").equals("x"))
			    x = coordinate.getRequiredInt("default");
			else if (coordinate.getRequired("name").equals("y"))
			    y = coordinate.getRequiredInt("default");
		    }
		} catch (Exception e) {
		    error = true;
		    continue;
		}
		EditorSettings.frameSize_ = new Dimension(x,y);
	    }
        }
    }

    /**
     * A null or blank name gives "". Otherwise the path is made canonical and its parent is
     * returned; File.getParent returns null for a path with no parent. An IOException is reported
     * and ends the process.
     */
    static String extractNameOfFolder(String filename) {
	
	// Example:
	// String filename = c:\bar\cincore.xml;
	// String folder = extractNameOfFolder(filename);
	// folder={ "c:\bar" };

	try {
	    if (filename==null) {
		return "";
	    }
	    filename = filename.trim();
	    if (filename.equals("")) {
		return "";
	    }
	    filename = (new File(filename)).getCanonicalPath();

	    File file = new File(filename);
	    filename = file.getParent();
	    return filename;
	    
	} catch (IOException e) {

	    // unexpected exception
	    String message = "Error. Can't extract folder name from " +
						filename;
	    ExceptionToolkit.handleUnknownException(
		new IOException(message));
	    System.exit(0);
	}
	return "";
    }

    /**
     * A null or blank filename gives ""; a null or blank folder becomes ".". Only the last name
     * component is kept, for example "x/config.xml" with folder "" resolves to config.xml in the
     * working directory, made canonical.
     */
    static String extractRelativeFilenameAndAppendToFolderName(String filename, String folderName) {
	
	// Example:
	// String filename = c:\bar\cincore.xml;
	// String folderName = "a:\foo";
	// String destRelativeFilename = extractRelativeFilenameAndAppendToFolderName(filename, folderName);
	// folder={ "a:\foo\cincore.xml" };

	try {
	    if (filename==null) {
		return "";
	    }
	    filename = filename.trim();
	    if (filename.equals("")) {
		return "";
	    }
	    if (folderName==null) {
		folderName = ".";
	    }
	    folderName = folderName.trim();
	    if (folderName.equals("")) {
		folderName = ".";
	    }

	    String canonicalPath = (new File(filename)).getCanonicalPath();

	    // Strip the directory path from the filename
	    File file = new File(canonicalPath);
	    String name = file.getName();
	    file = new File(folderName, name);

	    //  append folderName to filename
	    return file.getCanonicalPath();

	} catch (IOException e) {

	    // unexpected exception
	    String message = "Error. Can't extract relative filename from " +
				filename + " and append to " + folderName;
	    ExceptionToolkit.handleUnknownException(
		new IOException(message));
	    System.exit(0);
	}
	return "";
    }
    
    /**
     * One instance is attached to each session frame, holding the desktop so it can look up the
     * frame's client and ask the user what to do.
     */
    static class internalFrameAdapter extends InternalFrameAdapter {

	private final MauiDesktop desktop;

	internalFrameAdapter(MauiDesktop desktop) {
	    this.desktop = desktop;
	}
	
        /**
         * A frame with no client is simply disposed. "exit" logs the client out and disposes the
         * frame; "disconnect" disconnects it and disposes the frame; "continue" leaves the frame
         * open. Any exception disposes the frame if it was obtained.
         */
        public void internalFrameClosing(InternalFrameEvent ife)
        {

	    JInternalFrame jif = null;
	    try {
		jif = (JInternalFrame)ife.getSource();
		MauiClient client = desktop.findClientThatIsConnectedToJInternalFrame(jif);
		if (client==null) {
		    // continue anyway
		    jif.dispose();
		    return;
		}

		// if you can disconnect the remote server, then you have the 
		// option to allow-the-remote-server-to-keep-running or 
		// to kill-the-remote-server
		//
		// if you cannot disconnect the remote server, then you
		// can only kill the session or continue

		boolean canDisconnectRemoteServer = client.canDisconnectRemoteServer();
		String choice = "continue";
		if (canDisconnectRemoteServer) {
		    choice = desktop.killOrDisconnectOrContinueSession();
		}
		else {
		    choice = desktop.killOrContinueSession();
		}

		// The choice is one of "exit", "disconnect" or "continue"
		if (choice.equals("exit")) {
		    client.logout();
		    jif.dispose();
		    return;
		}
		else if (choice.equals("disconnect")) {
		    client.disconnect();
		    jif.dispose();
		}
		if (choice.equals("continue")) {
		    return;
		}
	    } catch (Exception e) {
		/*
		 * something is wrong here
		 * but ignore it
		 */
		if (jif==null)
		    return;
		jif.dispose();
		return;
	    }
        }
    }
    
    /**
     * Yes gives "exit"; No or closing the dialog gives "continue".
     */
    String killOrContinueSession() {

        int choice = JOptionPane.showConfirmDialog(null,
            "Are you sure you want to close this session?",
	    "Close Session",
	    JOptionPane.YES_NO_OPTION);

	if (choice == JOptionPane.YES_OPTION) {
	    return "exit";
	} else {
	    return "continue";
	}
    }

    /**
     * The button index picks the result: 0 gives "exit", 1 "disconnect" and 2 "continue", matching
     * the order of the buttons array.
     */
    String killOrDisconnectOrContinueSession() {
	JButtonWithHelpText exitButton =
	    new JButtonWithHelpText ("Exit Session",
				"Exit Session:\n" +
				    "Abort the run.\n" +
				    "Close this window.\n");
	JButtonWithHelpText disconnectButton =
	    new JButtonWithHelpText ("Disconnect Session",
				"Disconnect Session:\n" +
				    "Allow remote jobs to finish running.\n" +
				    "Close this window\n");
	JButtonWithHelpText cancelButton =
	    new JButtonWithHelpText ("Cancel",
				"Cancel:\n" +
				    "Do not stop the run.\n" +
				    "Do not close this window.\n");
        JButtonWithHelpText [] buttons =
	{ exitButton, disconnectButton, cancelButton};
	String choice = "";
	int choiceInt = JDialogButtonsWithHelpText.showButtons(
 	    "Close Session",
 	    "What do you want to do?",
 	    buttons);
	
	String [] returnString = { "exit", "disconnect", "continue"};
	return returnString[choiceInt];
    }
    

    /**
     * A frame belongs to a client only when its content pane holds exactly one component and that
     * component is a MauiMainPane; the client is read from that pane.
     */
    MauiClient findClientThatIsConnectedToJInternalFrame(JInternalFrame jif) {
	Container contentPane = jif.getContentPane();
	if (contentPane==null) return null;
	if (contentPane.getComponentCount()!=1) return null;

	Component mauiMainPane = contentPane.getComponent(0);
        if (!(mauiMainPane instanceof MauiMainPane)) {
            return null;
        }
	return ((MauiMainPane)mauiMainPane).client_;
    }

    /**
     * Only events from ThreadShutdownMaui terminate the process; every other source is ignored.
     */
    public void actionPerformed(ActionEvent evt) {
	if (evt.getSource() instanceof ThreadShutdownMaui) {
	    // Terminate the java process now.
	    System.exit(0);
	}
	
    }

    /**
     * True as soon as one MauiClient in the snapshot is not done; entries of other types are
     * skipped, and an empty set gives false.
     */
    boolean isOneOrMoreSessionsAlive() {
	Object [] clients = getActiveClients();
	if (clients==null) return false;
	final int n = clients.length;
	if (n==0) return false;

	for (int i=0;i<n;++i) {
	    Object ob = clients[i];
	    if (!(ob instanceof MauiClient)) continue;
	    MauiClient client = (MauiClient)ob;
	    if (!client.isDone()) {
		return true;
	    }
	}
	return false;
    }
    
    ////////////////////////////////////////////////////////////////
    // beginning of implements AllMauiClientsDeadListener 
    ////////////////////////////////////////////////////////////////
    public void allMauiClientsDead (AllMauiClientsDeadEvent evt) {

	// Called by ThreadKillClients. If any session is still running, the process is kept alive;
	// otherwise the shutdown thread is stopped under its lock before exiting.
	if( isOneOrMoreSessionsAlive() ) return;

	synchronized (lockThreadShutDownMaui_) {
	    threadShutDownMaui_.stop(); 
	}

	System.exit(0);

    }
    ////////////////////////////////////////////////////////////////
    // end of implements AllMauiClientsDeadListener ////////////////
    ////////////////////////////////////////////////////////////////
}
