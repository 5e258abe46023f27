// Stand-in for the trainer API's trainer.
package com.gitlab.rentevan.rctapi.api.trainer;

public class Trainer {
}
