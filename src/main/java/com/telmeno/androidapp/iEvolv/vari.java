/*
 * Static starting values for the four objectives' strings and flags; ThirdFragment copies them
 * into its own fields when an instance is created.
 */
package com.telmeno.androidapp.iEvolv;

/**
 * Process-wide defaults that the objective screens and services copy when they are constructed.
 */
public class vari{
    public static String bitterness_objectives = "";
    public static String arrogance_objectives = "";
    public static String greed_objectives = "";
    public static String custom_objectives = "";

    public static int bitterness_objective_deactivated=0;
    public static int arrogance_objective_deactivated=0;
    public static int greed_objective_deactivated=0;
    public static int custom_objective_deactivated=0;

    /**
     * No initialiser, so these start at 0 like any Java int field.
     */
    static int bitterness_objective_active;
    static int arrogance_objective_active;
    static int greed_objective_active;
    static int custom_objective_active;

}
