/*
 * Runs a two-step installer whose steps live in a fixed array. next() executes the current step,
 * passes that step's getInformation result into the following step's setInformation, then advances
 * nowStepNo, so ConfirmStep.type ends up holding whatever the first step produced. install()
 * prints that type. main shows the steps in a Swing frame for -panel and on the console otherwise.
 */
package vic.jplan.installer;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jplan.installer.step.ConsoleStepBase;
import vic.jplan.installer.step.InstallTypeStep;
import vic.jplan.installer.step.PanelStep;
import vic.jplan.installer.step.Step;

/**
 * The README's example of a step installer: the type step, then a step that confirms the type.
 * ExampleInstaller runs on the console, ExampleInstaller -panel in a frame.
 */
public class ExampleInstaller extends StepInstallerBase {

    public ExampleInstaller() {
        steps = new Step[] { new InstallTypeStep(), new ConfirmStep() };
    }

    public void next() throws Exception {
        steps[nowStepNo].exec();
        // The information is handed over before the index moves, so step nowStepNo + 1 always
        // receives what its predecessor just produced.
        steps[nowStepNo + 1].setInformation(steps[nowStepNo].getInformation());
        nowStepNo++;
    }

    public void previous() {
        // Only the index moves back; ConfirmStep keeps its old type until the next call to next()
        // overwrites it.
        nowStepNo--;
    }

    public int install() {
        // The cast relies on the constructor having put a ConfirmStep at index 1.
        System.out.println("Installing type " + ((ConfirmStep) steps[1]).type);
        return 0;
    }

    public static void main(String[] args) {
        if (args.length > 0 && args[0].equals("-panel")) {
            new StepInstallFrame("Example Installer", new ExampleInstaller());
        } else {
            new StepInstallConsole("Example Installer", new ExampleInstaller());
        }
    }

    static class ConfirmStep extends ConsoleStepBase implements PanelStep {
        String type;

        public void initialize() {
            // After initialize and before setInformation, getString reads "Type null will be
            // installed."
            type = null;
        }

        public String getExplanation() {
            return "Press Next to install.";
        }

        public void setInformation(Object info) {
            // The previous step's information must be a String, or this cast throws
            // ClassCastException.
            type = (String) info;
        }

        public Object getInformation() {
            return type;
        }

        public int exec() {
            return 0;
        }

        public String getString() {
            return "Type " + type + " will be installed.";
        }

        public void action(String command) {
        }

        public JPanel getPanel() {
            JPanel p = new JPanel();
            p.add(new JLabel("The chosen type will be installed."));
            return p;
        }
    }
}
