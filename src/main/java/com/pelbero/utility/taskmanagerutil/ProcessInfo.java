package com.pelbero.utility.taskmanagerutil;

/**
 * The process table of one scan, handed to each DetailProcess for its row.
 */
public class ProcessInfo {
}
