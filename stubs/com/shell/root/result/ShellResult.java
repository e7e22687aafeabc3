/*
 * Part of the stand-in for the device's root shell library: the exit code and output of a command.
 */
package com.shell.root.result;

public class ShellResult {
    private final int exitCode;
    private final String output;

    public ShellResult(int exitCode, String output) {
        this.exitCode = exitCode;
        this.output = output;
    }

    public boolean isSuccess() {
        return exitCode == 0;
    }

    public String getOutput() {
        return output;
    }
}
