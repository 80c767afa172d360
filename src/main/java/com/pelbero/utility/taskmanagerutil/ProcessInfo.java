package com.pelbero.utility.taskmanagerutil;

public class ProcessInfo {
    // TODO skeleton
}
