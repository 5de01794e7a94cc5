/*
 * Process-wide holder for three int positions (old child, child, and group child), all starting at
 * 0. The single instance is created the first time getInstance is called, through the nested
 * holder class, and its fields are plain, unsynchronized values.
 */
package app.util;

public class ChildPositionHolder {

    private int oldChildPosition;
    private int childPosition;
    private int groupChildPosition;

    public int getChildPosition() {
        return childPosition;
    }

    public int getOldChildPosition(){
        return oldChildPosition;
    }

    public int getGroupChildPosition(){
        return groupChildPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public void setOldChildPosition(int oldChildPosition){
        this.oldChildPosition = oldChildPosition;
    }

    public void setGroupChildPosition(int oldGroupChildPosition){
        this.groupChildPosition = oldGroupChildPosition;
    }

    private ChildPositionHolder(){}

    public static ChildPositionHolder getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder{
        /**
         * The JVM initializes this field when the nested class is first accessed, and class
         * loading makes that creation thread-safe.
         */
        public static final ChildPositionHolder INSTANCE = new ChildPositionHolder();

        private InstanceHolder(){}
    }
}
