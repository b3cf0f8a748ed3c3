package com.telmeno.androidapp.iEvolv;

/**
 * Process-wide defaults that ThirdFragment copies when it is constructed.
 */
public class vari{
    public static String bitterness_objectives = "";
    public static String arrogance_objectives = "";
    public static String greed_objectives = "";
    public static String custom_objectives = "";

    public static int x=0;
    public static int x2=0;
    public static int x3=0;
    public static int x4=0;

    /**
     * Never assigned here, so each holds the int default 0.
     */
    static int bitterness_objective_deactivated;
    static int arrogance_objective_deactivated;
    static int greed_objective_deactivated;
    static int custom_objective_deactivated;

}
