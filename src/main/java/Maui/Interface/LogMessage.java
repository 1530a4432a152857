/*
 * Holds one log entry, made of date, source and message strings plus a priority, which is NORMAL
 * unless the four-argument constructor supplies one.
 */
package Maui.Interface;

public class LogMessage
  {
  String date_, source_, msg_;
  int priority_;

  public final static int NORMAL = 0;
  public final static int URGENT = 1;

  public LogMessage(String _date, String _source, String _msg)
    {
    date_ = _date;
    source_ = _source;
    msg_ = _msg;
    priority_ = NORMAL;
    }

  public LogMessage(String _date, String _source, int _priority, String _msg)
    {
    date_ = _date;
    source_ = _source;
    msg_ = _msg;
    priority_ = _priority;
    }
  }
