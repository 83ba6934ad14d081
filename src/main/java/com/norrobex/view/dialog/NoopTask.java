package com.norrobex.view.dialog;

	final class NoopTask implements Runnable  {
		final RechargeDialog.NorroBexContact gbookcontact;

		NoopTask(RechargeDialog.NorroBexContact gbookcontact) {
			this.gbookcontact = gbookcontact;
		}

		@Override
		public void run() {
			
		}
	}
