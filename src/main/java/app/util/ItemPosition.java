/*
 * Keeps current and previous child positions plus a type name in one shared instance, so one
 * screen can set them and another read them later.
 */
package app.util;

public class ItemPosition {
    private ItemPosition() {
    }

    public static class InstanceHolder{
        public static final ItemPosition instance = new ItemPosition();

        private InstanceHolder() {
        }
    }

    public static ItemPosition getInstance(){
        return ItemPosition.InstanceHolder.instance;
    }

    /**
     * Values are 0 and null until a setter runs, and every caller of getInstance reads and writes
     * these same fields.
     */
    private int childPosition;
    private int oldGroupChildPosition;
    private int oldChildPosition;
    private String typeName;

    public int getChildPosition() {
        return childPosition;
    }

    public int getOldChildPosition() {
        return oldChildPosition;
    }

    public int getOldGroupChildPosition() {
        return oldGroupChildPosition;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public void setOldChildPosition(int oldChildPosition){
        this.oldChildPosition=oldChildPosition;
        }

        public void setOldGroupChildPosition(int oldGroupChildPosition){
        this.oldGroupChildPosition=oldGroupChildPosition;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
