package team.dev.epro.sshgenerator.integrity;

/**
 * Mutable text shared between MainActivity and the fragments; it starts out empty until
 * setText is called.
 */
public class TextHolder {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text){
        this.text = text;
    }
}
