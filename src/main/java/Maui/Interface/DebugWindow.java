/*
 * Routes tagged debug messages to one of three sinks chosen by the first instance created: a frame
 * with a read-only text area, System.out, or a do-nothing object. Later instances only copy that
 * first instance's console, so every DebugWindow in the process writes to the same place, whatever
 * output type it asks for. Messages take the form "[location]level: message". When the sink is the
 * frame, each line is also appended to the static data text; the Filter button re-parses that text
 * to show only chosen locations and levels, and the save button writes the shown text to a log
 * file.
 */
package Maui.Interface;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

// DebugWindow---class for formatted writing out of data
//

public class DebugWindow  {

    //for switch
    public static final int USE_WINDOW_OUTPUT = 5;
    public static final int USE_SEPARATE_WINDOW = USE_WINDOW_OUTPUT;
    public static final int USE_CONSOLE_OUTPUT = 6;
    public static final int NO_DEBUG = 7;
    public static final int USE_NO_OUTPUT = NO_DEBUG;

    //for levels
    public static final int HIGH_LEVEL = 1;
    public static final int MEDIUM_LEVEL = 2;
    public static final int LOW_LEVEL = 3;

    /**
     * Set by the first init call and never cleared. Together with instance, it lets the first
     * DebugWindow decide the sink for all the others.
     */
    private static boolean inUse = false;
    private static DebugWindow instance;

    //Componenets to make debug graphical
    private JButton writeToFileButton; 
    private JButton filterButton;
    private JTextField locationTextField;
    Object console;

    /**
     * filter is static and shared by all instances, but locations belongs to each instance.
     */
    private static boolean filter = false;
    private static String filterLocation = "";
    private String location;
    private Vector locations = new Vector();

    private int filterLevel;

    JFrame myFrame;

    /**
     * Whole history of window output, shared by all instances. Filter rebuilds the display from
     * it, so it is the only full copy that survives filtering.
     */
    private static String data = "";

    /**
     * loc becomes the tag for writeAction calls that take no location. The one-argument
     * constructor leaves it null, which prints as "[null]".
     */
    public DebugWindow(String loc, int l){
      location = loc;
      init(l);
    }

    public DebugWindow(int l){
      init(l);
    }

	/**
	 * An output type other than the three constants leaves console null on the first instance, and
	 * writeLine then prints nothing.
	 */
	private void init(int initOutputType)
	{
		if (!inUse)
		{
			inUse = true;
			instance = this;
			switch(initOutputType)
			{
				case USE_WINDOW_OUTPUT: 
					{
						initWindow();//Pop open a console frame window
						break;
					}
				case USE_CONSOLE_OUTPUT:
					{
						console = System.out;
						break;
					}
				case NO_DEBUG:
					{
						// This placeholder is neither a ConsoleTextArea nor a PrintStream, so
						// writeLine drops every message.
						console = new Object() 
							{
								public void writeLocation() 
								{
								}
								public void writeAction()
								{
								}
							};
						instance.console = console;
						break;
					}
			}
		}
		else
		{
			// Copies the shared sink; this instance's own output type is ignored and no frame is
			// built for it.
			console = instance.console;
		}
	}

    protected void initWindow()
    {
		//Pop a frame open
		myFrame = new JFrame("Debug Window");
		console = new ConsoleTextArea();
		filterButton = new JButton("Filter");
		filterButton.setToolTipText("Click to filter debugging to a location");
		
		// Splits the text field on commas, for example "Net(2),UI" into "Net(2)" and "UI". A blank
		// last piece is dropped, but an empty piece between two commas is kept. With no pieces,
		// the filter is turned off and the full history is shown again.
		filterButton.addActionListener(new ActionListener()
			{
				String data=null;
				public void actionPerformed(ActionEvent e)
				{
					locations.clear();
					String location = "";
					data = locationTextField.getText();
					String d;
					for(int i = 0; i<data.length(); i++)
					{
						d = ""+data.charAt(i);
						if(d.equals(","))
						{
							locations.add(location);
							location = "";
						}
						else
						{
							location=location+d;
						}
					}
					if(!location.trim().equals(""))
					{
						locations.add(location);
					}
					if (locations.size()==0)
					{
						filter = false;
						((ConsoleTextArea)console).setText(DebugWindow.data); 
					}
					else
					{
						filter(locations);
					}
				}
			});

		locationTextField = new JTextField();
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(filterButton,BorderLayout.EAST);
		buttonPanel.add(new JLabel("format: location (#)"));
		buttonPanel.add(locationTextField,BorderLayout.CENTER);

		writeToFileButton = new JButton("Write Output to File");

 		writeToFileButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					writeToFile();
				}
			});


		JScrollPane scrollPane = new JScrollPane((ConsoleTextArea)console);
		myFrame.getContentPane().add(scrollPane);
		myFrame.getContentPane().add(buttonPanel, BorderLayout.NORTH);
		myFrame.getContentPane().add(writeToFileButton,BorderLayout.SOUTH);
		// Closing only hides the frame; the console and the history stay alive and writes
		// continue.
		myFrame.addWindowListener(new WindowAdapter()
			{
 				public void windowClosing(WindowEvent e)
				{
					myFrame.setVisible(false);
				}//windowclosing
			}//windowadapter
			);//addwindowlistener
 		myFrame.setBounds(315,30,480,330);
 		myFrame.setVisible(true);
    }

    /**
     * Writes a header with the date and time, followed by the text currently shown (the filtered
     * view if Filter was used), to a file in the working directory. The file name joins month,
     * day, hour, minute and second without separators. A failure is reported on standard error.
     */
    private void writeToFile()
	{
		//debug logs of form DebugWindow<date and time>.log
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH)+1;
		int d = c.get(Calendar.DAY_OF_MONTH);
		int h = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		int sec = c.get(Calendar.SECOND);
		
		String info = "";

		String filename = "DebugWindow" + m + d + h + min + sec + ".log";

		info = 
			m+"/" +
			d+"/" +
			y+" " +
			h+":" +
			min + "\n";

		info = info + ((JTextArea)console).getText();

		FileWriter fr = null;
			
		try
			{
				fr = new FileWriter(filename);
				fr.write(info, 0, info.length());
				fr.close();
			} 
		catch (IOException e)
			{
				System.err.println("Error writing out debug data");
				e.printStackTrace();
			}
	}

    /**
     * Uses the location given to the constructor. With no level, the line reads "[loc]: message",
     * which filter treats as level 4.
     */
    public void writeAction(Object message)
    {
		writeLine("["+location+"]: "+message);
    }

    /**
     * Puts the level right after the bracket; for example, location Net and level 2 give "[Net]2:
     * message".
     */
    public void writeAction(Object message, int l)
    {
		writeLine("["+location+"]"+l+": "+message);
    }

    public void writeAction(Object loc, Object message)
    {
		writeLine("["+loc+"]: "+message);
    }

    // the window keeps what it shows, so that Filter can search it
    private void writeLine(String line)
    {
		if (console instanceof ConsoleTextArea)
		{
			data = data + line + "\n";
			((ConsoleTextArea)console).println(line); //unformatted
		} 
		else 
		{
			// System.out from USE_CONSOLE_OUTPUT ends up here. That output is not kept in data, so
			// it cannot be filtered.
			if(console instanceof java.io.PrintStream)
			{
				((java.io.PrintStream)console).println(line); //unformatted
			} 
		}
    }

    private boolean toFilter(Object loc)
    {
		boolean toFilter = false;
		if(filter)
		{
			for (int i=0; i<locations.size(); i++)
			{
				if(((String)locations.get(i)).equals((String)loc))
				{
					toFilter = true;
				} 
			}
		}
		else
		{
			toFilter = true;
		}
		return toFilter;
    }

    /**
     * Re-reads the whole history line by line. An entry such as "Net(2)" matches lines starting
     * "[Net]" whose level, the text between "]" and the first ":", is 2 or lower; an empty level
     * counts as 4. An entry without parentheses allows levels up to 4, and an empty name matches
     * any bracketed line. After a shown line, the next line not starting with "[" is also shown,
     * once. If nothing matches, the full history is shown instead.
     */
    public void filter(Vector lcs)
    {
		locations = lcs;
		String line="";
		String filterData="";

		boolean levelFlag=false;
		boolean areDataToShow=false;//consider using a counter to see how many of there are?

		int level = 4;
		int fl = 4;

		filter = true;
		filterLocation = location;
		if (console instanceof ConsoleTextArea)
		{
			{
				filterData="";
				BufferedReader b = new BufferedReader(new StringReader(data));
				try
				{
					do
					{
						line=b.readLine();
						if(line!=null)
						{
							boolean showThis=false;
							for(int i=0;i<locations.size();i++)
							{
								level = 4;
								String location=(String)locations.get(i);
								if(location.endsWith(")"))
								{
									String levelString = location.substring(location.indexOf("(")+1,location.length()-1).trim();
									if(!levelString.equals(""))
									{
										level = Integer.parseInt(levelString);
									}
									location=(location.substring(0,location.indexOf("(")).trim());
								}
								String wl="["+location+"]";
 								if(line.startsWith(wl)||(wl.equals("[]")&&line.startsWith("[")))
								{	
									fl = 4;
									String lineLevel = line.substring(line.indexOf("]")+1,line.indexOf(":")).trim();
									if(!lineLevel.equals(""))
									{
										fl = Integer.parseInt(lineLevel);
									}
									if(fl<=level)
									{
										showThis=true;
										levelFlag=true;
									}
									else
									{
										levelFlag=false;
									}
								} 
								else 
								{
									if(line.startsWith("["))
									{
										//nothing
									} 
									else 
									{
										if(levelFlag)
										{
											showThis=true;
											levelFlag=false;
										} 
									}
								}
							} 
							if (showThis)
							{
								filterData = filterData + line + "\n";
								areDataToShow = true;
							}//end if
						}
					}
					while(line!=null);
					if(areDataToShow)
					{
						((ConsoleTextArea)console).setText(filterData);
				
					}

					else
					{
						((ConsoleTextArea)console).setText(data);
					}
				}
				catch(IOException e)
				{
				}
			}
		}
    }

    /**
     * Demo: opens the frame and writes two lines tagged "[null]". The second instance asks for the
     * console but writes to that same frame.
     */
    public static void main(String[] args)
    {
		DebugWindow d1 =  new DebugWindow(DebugWindow.USE_SEPARATE_WINDOW);
		d1.writeAction("Moving away");
		d1.writeAction("ok");
		DebugWindow d2 = new DebugWindow(DebugWindow.USE_CONSOLE_OUTPUT);
    }
}
