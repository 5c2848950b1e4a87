/*
 * MIDP entry point that shows a BubbleCanvas created with the MIDlet, and keeps a static instance
 * so exitApp can end the application from static code.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MIDlet1 extends MIDlet 
{
    static MIDlet1 instance;
    BubbleCanvas screen = new BubbleCanvas ();

    public MIDlet1 () 
	{
		instance = this;
    }

    public final void startApp () 
	{
		Display.getDisplay(this).setCurrent(screen);    
    }

    public final void pauseApp () 
	{
    }

    public final void destroyApp (boolean unconditional) 
	{
    }

    public static final void exitApp() 
	{
		instance.notifyDestroyed();
		instance = null;
    }
}
