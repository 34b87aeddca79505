package team.dev.epro.sshgenerator.integrity;

/**
 * Mutable text shared between MainActivity and the GoSSH fragment; it starts out null until
 * setText is called.
 */
public class TextHolder {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text){
        this.text = text;
    }
}
