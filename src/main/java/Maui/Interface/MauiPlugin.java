package Maui.Interface;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Loads a plug-in class (a custom editor) by name from the places given
 * with it (dir, path, package) and from config-local.xml's ClassPaths and
 * Packages.
 */
public class MauiPlugin
{
  public MauiPlugin() {}

  /**
   * @return a new instance of the class, which must be a requiredType; when it
   * cannot be found the user may browse for it, else an exception is thrown.
   */
  public Object getPluginClass(String name, String path, String dir, String pkg,
                               String localCfg, String requiredType,
                               JDialogButtonsWithHelpText choice) throws Exception
  {
    // Places are tried in this order: dir, then dir/path (or path alone), then each place the user
    // browses to; config URLs are added after them in find.
    Vector places = new Vector();
    if (dir != null) places.add(dir);
    if (dir != null && path != null) places.add(new File(dir, path).getPath());
    else if (path != null) places.add(path);
    ConfigFileParse config = new ConfigFileParse(localCfg);
    // Repeats until a class is found or the user declines. Each browsed place is added, and the
    // search runs again with a new loader.
    while (true)
    {
      Class found = find(name, places, pkg, config, Class.forName(requiredType));
      if (found != null)
        return found.newInstance();
      choice.pack();
      choice.setVisible(true);
      // Any choice other than the first gives up.
      if (choice.getSelectedIndex() != 0)
        throw new ClassNotFoundException(name);
      JFileChooser chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
        throw new ClassNotFoundException(name);
      places.add(chooser.getSelectedFile().getPath());
    }
  }

  Class find(String name, Vector places, String pkg, ConfigFileParse config, Class required) throws Exception
  {
    Vector urls = new Vector();
    for (int i = 0; i < places.size(); i++)
      urls.add(new File((String) places.get(i)).toURI().toURL());
    URL[] configUrls = config.getUrls();
    for (int i = 0; i < configUrls.length; i++)
      urls.add(configUrls[i]);
    // The parent is this class's own loader, so classes already on its classpath are found before
    // the added places.
    URLClassLoader loader = new URLClassLoader((URL[]) urls.toArray(new URL[0]), getClass().getClassLoader());
    Vector names = new Vector();
    // Names are tried as pkg.name (or name when pkg is null), then name in each configured
    // package, then the bare name. The first one that is a subtype of required wins; others are
    // skipped.
    names.add(pkg == null ? name : pkg + "." + name);
    String[] packages = config.getPackageNames();
    for (int i = 0; i < packages.length; i++)
      names.add(packages[i] + "." + name);
    names.add(name);
    for (int i = 0; i < names.size(); i++)
    {
      try
      {
        Class c = Class.forName((String) names.get(i), true, loader);
        if (required.isAssignableFrom(c))
          return c;
      }
      catch (ClassNotFoundException e) {}
      catch (NoClassDefFoundError e) {}
    }
    // The loader is closed only when nothing matched. A returned class still loads its
    // dependencies through it.
    loader.close();
    return null;
  }
}
