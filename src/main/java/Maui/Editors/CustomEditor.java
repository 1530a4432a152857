package Maui.Editors;

import Maui.Instances.ClassInstance;
import Maui.Instances.InstanceBase;
import Maui.Interface.MauiMainPane;

public abstract class CustomEditor extends EditorBase
{
    protected ClassInstance instance_;
    protected MauiMainPane mainPane_;

    /**
     * Editor and instance are filled in by init, which must be called before use.
     */
    public CustomEditor()
    {
        // We intentionally leave these as null in the call to
        // super. They will be set in the init(...) function.
        super(null, null);
    }


    public void init(ClassInstance instance, MauiMainPane mainPane)
    {
        instance_ = instance;
        mainPane_ = mainPane;
        // The instance links back to this editor before super.init. Exceptions from super.init are
        // printed and swallowed, with these fields already set.
        instance_.editor_ = this;

        try
        {
            super.init(mainPane_, instance_);
        }
        catch(Exception e )
        {
            System.err.println( "CustomEditor::init(ClassInstance, MauiMainPane) : "+ e.getMessage() );
            e.printStackTrace();
        }
        return;
    }

    public InstanceBase getInstance()
    {
        return instance_;
    }

}
