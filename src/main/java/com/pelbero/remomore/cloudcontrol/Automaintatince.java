package com.pelbero.remomore.cloudcontrol;

public class Automaintatince {
    public String sendUrl() { return ""; } // TODO skeleton
    public void addGoo(String che, String his, String book, String jkfl, String clruap) { } // TODO skeleton
}
