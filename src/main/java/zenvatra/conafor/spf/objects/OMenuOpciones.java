/*
 * Pairs an int id with a menu text string; both are set once in the constructor and only read
 * afterwards, since there are no setters.
 */
package zenvatra.conafor.spf.objects;

/**
 * Menu opciones objeto
 */
public class OMenuOpciones {
    private int id;
    private String menu_opc;

    public OMenuOpciones(int id, String menu_opc){
        this.id = id;
        this.menu_opc = menu_opc;
    }

    public int getId() {
        return id;
    }

    public String getMenu_opc() {
        return menu_opc;
    }
}
